/*
 * Binds the name, email, password and access code fields of RegistrationActivity, plus its terms
 * check box, by resource id. It also gathers the first name, last name, email and password fields
 * into editTextsRequired. reset nulls every field, including the list.
 */
package taltanex.thi.io.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;

import taltanex.thi.io.R;

public class RegistrationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.activities.RegistrationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.field_first_name, "field 'firstNameEditText'");
    target.firstNameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_last_name, "field 'lastNameEditText'");
    target.lastNameEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_email, "field 'emailEditText'");
    target.emailEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_password, "field 'passwordEditText'");
    target.passwordEditText = (EditText) view;
    view = finder.findRequiredView(source, R.id.check_tos, "field 'tosCheckBox'");
    target.tosCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.field_access_code, "field 'accessCodeEditText'");
    target.accessCodeEditText = (EditText) view;
    // The list holds the same four EditText views already bound to single fields, in this order,
    // so validating the list marks the very views that submit reads. The access code field is left
    // out, so it may stay empty.
    target.editTextsRequired = ButterKnife.Finder.listOf(
      (EditText) finder.findRequiredView(source, R.id.field_first_name, "editTextsRequired"), 
      (EditText) finder.findRequiredView(source, R.id.field_last_name, "editTextsRequired"), 
      (EditText) finder.findRequiredView(source, R.id.field_email, "editTextsRequired"), 
      (EditText) finder.findRequiredView(source, R.id.field_password, "editTextsRequired")    );
  }

  public static void reset(taltanex.thi.io.activities.RegistrationActivity target) {
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.tosCheckBox = null;
    target.accessCodeEditText = null;
    target.editTextsRequired = null;
  }
}
