/*
 * Binds LoginActivity's package-private fields to views looked up by ID in the given source, and
 * wires the forgot-password button to onForgotPassword through a debouncing listener. reset nulls
 * the bound fields again. Each description string names the field or method a missing view was
 * meant for.
 */
package taltanex.thi.io.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import taltanex.thi.io.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final taltanex.thi.io.activities.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button_submit, "field 'submitButton'");
    target.submitButton = (Button) view;
    view = finder.findRequiredView(source, R.id.button_pin, "field 'pinButton'");
    target.pinButton = (Button) view;
    view = finder.findRequiredView(source, R.id.registration_group, "field 'registrationGroup'");
    target.registrationGroup = view;
    view = finder.findRequiredView(source, R.id.button_registration, "field 'registrationButton'");
    target.registrationButton = (Button) view;
    view = finder.findRequiredView(source, R.id.text_privacy_policy, "field 'privacyText'");
    target.privacyText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_terms_of_service, "field 'termsText'");
    target.termsText = (TextView) view;
    view = finder.findRequiredView(source, R.id.field_username, "field 'usernameField'");
    target.usernameField = (EditText) view;
    view = finder.findRequiredView(source, R.id.field_password, "field 'passwordField'");
    target.passwordField = (EditText) view;
    // This view is not stored in a field; it is used only to attach the click listener.
    view = finder.findRequiredView(source, R.id.button_forgot_password, "method 'onForgotPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onForgotPassword();
        }
      });
  }

  /**
   * Clears all eight view fields; the listener on the forgot-password button stays attached.
   */
  public static void reset(taltanex.thi.io.activities.LoginActivity target) {
    target.submitButton = null;
    target.pinButton = null;
    target.registrationGroup = null;
    target.registrationButton = null;
    target.privacyText = null;
    target.termsText = null;
    target.usernameField = null;
    target.passwordField = null;
  }
}
