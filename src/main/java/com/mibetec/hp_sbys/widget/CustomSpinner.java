package com.mibetec.hp_sbys.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that reports when its list opens and closes, and that can be filled with a hint
 * followed by string values.
 */
public class CustomSpinner extends AppCompatSpinner {

    public interface OnSpinnerEventsListener {
        void onSpinnerOpened();

        void onSpinnerClosed();
    }

    private OnSpinnerEventsListener spinnerEventsListener;
    /**
     * Set by a tap and cleared on the first regained window focus, so each open produces exactly
     * one closed event.
     */
    private boolean openInitiated = false;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpinnerEventsListener(OnSpinnerEventsListener onSpinnerEventsListener) {
        spinnerEventsListener = onSpinnerEventsListener;
    }

    @Override
    public boolean performClick() {
        // Set before super opens the list, so the focus change the dismissal causes is matched to
        // this open.
        openInitiated = true;
        if (spinnerEventsListener != null) {
            spinnerEventsListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    // The window gets its focus back when the open list is dismissed.
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus regained without a prior tap, such as when the activity resumes, reports nothing.
        if (openInitiated && hasWindowFocus) {
            openInitiated = false;
            if (spinnerEventsListener != null) {
                spinnerEventsListener.onSpinnerClosed();
            }
        }
    }

    /**
     * Shows the hint at position 0 and the values after it (copied, so later changes to the list
     * do not reach the spinner). Selection goes back to the hint.
     */
    public void initializeStringValues(List<String> values, String hint) {
        // Value i ends up at spinner position i + 1, because the hint takes position 0 and is
        // selectable like any value. A null values list throws in addAll.
        List<String> items = new ArrayList<>();
        items.add(hint);
        items.addAll(values);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }
}
