/*
 * Shows or hides the password in an EditText as a checkbox toggles: checked removes the
 * transformation so the text appears plain, and unchecked masks it again.
 */
package app.nettools;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.tallalia.networkspeedtest.wifispeedtest.I_WifiScanner;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final EditText editText;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Selection bounds are captured before the transformation changes and restored afterwards,
        // so the cursor stays where the user left it.
        int start = this.editText.getSelectionStart();
        int end = this.editText.getSelectionEnd();
        if (!isChecked) {
            this.editText.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            this.editText.setTransformationMethod(null);
        }
        this.editText.setSelection(start, end);
    }

    public PasswordVisibilityListener(I_WifiScanner scanner, EditText editText) {
        this.editText = editText;
    }
}
