/*
 * Combines the sleepspace and architecture mappers into one; the constructor is package-private,
 * so only code in androidx.databinding can create it.
 */
package androidx.databinding;

/**
 * The app's merged mapper: DataBindingUtil's static initializer creates it, and it finds the binding
 * of every layout of the app module and of the architecture module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.velrimex.sleepspace.DataBinderMapperImpl());
        addMapper(new com.velrimex.architecture.DataBinderMapperImpl());
    }
}
