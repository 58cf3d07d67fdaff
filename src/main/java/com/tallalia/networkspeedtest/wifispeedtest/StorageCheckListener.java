/*
 * Same running-total logic as the other storage toggle but for cleaner.cacheBytes; both listeners
 * edit the one junkBytes field, so the total stays right only if each add is later matched by a
 * subtract.
 */
package com.tallalia.networkspeedtest.wifispeedtest;

import android.view.View;
import android.widget.CompoundButton;

public class StorageCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final S_StorageCleaner.StorageScanTask selection;

    public StorageCheckListener(S_StorageCleaner.StorageScanTask selection) {
        this.selection = selection;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example a total of 500 with cacheBytes 200 becomes 700 when checked and 500 again
        // when unchecked.
        selection.junkBytes = isChecked ? selection.junkBytes + selection.cleaner.cacheBytes : selection.junkBytes - selection.cleaner.cacheBytes;
        selection.cleaner.selectedSizeText.setText("(" + selection.cleaner.formatSize(selection.junkBytes) + ")");
        selection.cleaner.cleanLayout.setVisibility(selection.junkBytes > 0 ? View.VISIBLE : View.GONE);
    }
}
