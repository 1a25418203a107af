// Stand-in for Android-PickerView (not served here): a dialog with one wheel (NumberPicker) that returns the chosen option.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
