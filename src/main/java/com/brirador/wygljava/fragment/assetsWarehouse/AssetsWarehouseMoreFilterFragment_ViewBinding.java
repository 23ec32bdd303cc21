/*
 * Binds the three EditText fields of AssetsWarehouseMoreFilterFragment from its inflated view and
 * releases them on unbind. The constructor looks up each required id and assigns the cast view
 * straight to the target's package-visible field; unbind clears those fields and drops the target.
 */
package com.brirador.wygljava.fragment.assetsWarehouse;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirador.wygljava.R;

public class AssetsWarehouseMoreFilterFragment_ViewBinding<T extends AssetsWarehouseMoreFilterFragment> implements Unbinder {
  protected T target;

  public AssetsWarehouseMoreFilterFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from the layout.
    target.etBrand = Utils.findRequiredViewAsType(source, R.id.et_brand, "field 'etBrand'", EditText.class);
    target.etSpecification = Utils.findRequiredViewAsType(source, R.id.et_specification, "field 'etSpecification'", EditText.class);
    target.etModel = Utils.findRequiredViewAsType(source, R.id.et_model, "field 'etModel'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etBrand = null;
    target.etSpecification = null;
    target.etModel = null;

    this.target = null;
  }
}
