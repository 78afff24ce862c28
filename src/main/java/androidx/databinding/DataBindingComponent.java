package androidx.databinding;

/**
 * The data-binding compiler generates this per app, with one getter per class of instance
 * BindingAdapters. Every adapter here is static, so it has none.
 */
public interface DataBindingComponent {
}
