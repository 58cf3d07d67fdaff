/*
 * Shows or masks the password field of I_Hotspot when a checkbox changes: checked shows plain
 * text, unchecked applies password masking.
 */
package app.nettools;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.tallalia.networkspeedtest.wifispeedtest.I_Hotspot;

public class PasswordToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final I_Hotspot activity;

    public PasswordToggleListener(I_Hotspot activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Swapping the transformation method can move the cursor, so the selection is read before
        // the swap and restored afterwards, leaving the caret where the user had it.
        int start = activity.passwordInput.getSelectionStart();
        int end;

        if (!isChecked) {
            end = activity.passwordInput.getSelectionEnd();
            activity.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        } else {
            end = activity.passwordInput.getSelectionEnd();
            activity.passwordInput.setTransformationMethod(null);
        }
        activity.passwordInput.setSelection(start, end);
    }
}
