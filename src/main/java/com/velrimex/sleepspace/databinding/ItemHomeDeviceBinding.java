/*
 * Holds the device home item's views, an included add-devices binding and a buy-device text view,
 * for a subclass to fill.
 */
package com.velrimex.sleepspace.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemHomeDeviceBinding extends ViewDataBinding {
  public final ItemAddDevicesBinding itemAddDevices;

  public final TextView txBuyDevice;

  protected ItemHomeDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemAddDevicesBinding itemAddDevices, TextView txBuyDevice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAddDevices = itemAddDevices;
    // Registers the included binding as a child of this binding.
    setContainedBinding(this.itemAddDevices);
    this.txBuyDevice = txBuyDevice;
  }
}
