/*
 * Keeps a running total of bytes chosen for cleaning: checking the box adds cleaner.apkBytes to
 * selection.junkBytes and unchecking subtracts it, then the size label and clean area are
 * refreshed.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.view.View;
import android.widget.CompoundButton;

public class OtherStorageCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final S_StorageCleaner.StorageScanTask selection;

    public OtherStorageCheckListener(S_StorageCleaner.StorageScanTask selection) {
        this.selection = selection;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selection.junkBytes = isChecked ? selection.junkBytes + selection.cleaner.apkBytes : selection.junkBytes - selection.cleaner.apkBytes;
        selection.cleaner.selectedSizeText.setText("(" + selection.cleaner.formatSize(selection.junkBytes) + ")");
        // The clean area hides whenever the total drops to zero or below.
        selection.cleaner.cleanLayout.setVisibility(selection.junkBytes > 0 ? View.VISIBLE : View.GONE);
    }
}
