/*
 * Builds a vertical editor from a single-choice list of a condition's options, above a row of two
 * numeric inputs that is shown only while the chosen option is custom. initCondition fills the
 * list from the condition and restores its selection. Taps and typing raise the change listener,
 * and validateCondition checks the typed bounds. saveCondition writes the selected index back into
 * the condition and, for a custom choice, the typed bounds. Subclasses decide whether bounds may
 * be negative by overriding signed().
 */
package com.lorneza.app.view.condition;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.format.NumberFormatter;
import app.ui.adapter.RangeOptionAdapter;

import com.dlb.app.R;
import com.lorneza.app.model.filter.Strategy;
import com.lorneza.app.view.inputfilter.MoneyValueFilter;

import java.util.List;

/**
 * Editor of a range condition (price): one of the condition's preset options, or its custom
 * option with a typed minimum and maximum. A custom choice needs at least one bound, and the
 * minimum may not exceed the maximum.
 */
public class PriceConditionView extends ConditionViewParent {
    public ListView optionListView;
    public RangeOptionAdapter optionAdapter;
    public EditText minInput;
    public EditText maxInput;
    public LinearLayout customLayout;

    public PriceConditionView(Context context) {
        super(context);
        initViews();
    }

    public PriceConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        optionListView = new ListView(getContext());
        optionAdapter = new RangeOptionAdapter(getContext());
        optionAdapter.setSelectedMode(true);
        optionListView.setAdapter(optionAdapter);
        // Height 0 with weight 1 lets the list take the space left over after the custom row.
        addView(optionListView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        customLayout = new LinearLayout(getContext());
        minInput = newInput();
        maxInput = newInput();
        customLayout.addView(minInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        customLayout.addView(maxInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Hidden until a custom option is selected.
        customLayout.setVisibility(GONE);
        addView(customLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        optionListView.setOnItemClickListener((parent, view, position, id) -> {
            // Tapping the selected row clears the choice, so the editor can end with nothing
            // chosen; tapping any other row makes it the only selection.
            if (optionAdapter.getItemSelected(position)) {
                optionAdapter.clearSelect();
            } else {
                optionAdapter.singleSelected(position);
            }
            // When the choice is custom, this reloads both inputs from the option's stored bounds,
            // which replaces whatever was typed before.
            showCustomInputs();
            notifyChanged();
        });
    }

    /** Whether the bounds may be negative (a price may not). */
    protected boolean signed() {
        return false;
    }

    private EditText newInput() {
        EditText input = new EditText(getContext());
        // signed() runs from the constructor, so an override must not read subclass fields, which
        // are not yet set at that point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | (signed() ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
        input.setFilters(new InputFilter[]{new MoneyValueFilter(signed()), new InputFilter.LengthFilter(9)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText calls made by showCustomInputs and
                // resetCondition.
                notifyChanged();
            }
        });
        return input;
    }

    private void notifyChanged() {
        if (onChangeListener != null) {
            onChangeListener.onChanged();
        }
    }

    private boolean isCustomSelected() {
        Strategy.Option option = optionAdapter.getSelectedOption();
        return option != null && option.isCustom();
    }

    private void showCustomInputs() {
        Strategy.Option option = optionAdapter.getSelectedOption();
        boolean custom = option != null && option.isCustom();
        customLayout.setVisibility(custom ? VISIBLE : GONE);
        if (custom) {
            minInput.setText(option.getMin());
            maxInput.setText(option.getMax());
        }
    }

    @Override
    public void initCondition(Strategy.Condition condition) {
        super.initCondition(condition);
        List<Strategy.Option> options = condition.getOptions();
        optionAdapter.clearAddAll(options);
        optionAdapter.clearSelect();
        // A negative or out-of-range stored index leaves nothing selected instead of failing.
        if (options != null && condition.getSelected() >= 0 && condition.getSelected() < options.size()) {
            optionAdapter.singleSelected(condition.getSelected());
        }
        showCustomInputs();
    }

    @Override
    public void resetCondition() {
        // Writes to the condition at once, unlike other edits, which reach it only through
        // saveCondition.
        getCondition().setSelected(-1);
        optionAdapter.clearSelect();
        minInput.setText("");
        maxInput.setText("");
        // Runs after the selection is cleared, so it hides the custom row.
        showCustomInputs();
    }

    @Override
    public void saveCondition(Strategy.Condition condition) {
        Strategy.Option option = optionAdapter.getSelectedOption();
        // The adapter's index is reused on condition.getOptions(), so the condition saved into
        // must hold the options in the same order as the list.
        int index = option == null ? -1 : optionAdapter.getItems().indexOf(option);
        condition.setSelected(index);
        if (index >= 0 && option.isCustom()) {
            // Bounds are stored as the typed text, an empty string when left blank.
            condition.getOptions().get(index).setMin(minInput.getText().toString());
            condition.getOptions().get(index).setMax(maxInput.getText().toString());
        }
    }

    @Override
    public String validateCondition() {
        // A preset option, or no choice at all, needs no check.
        if (!isCustomSelected()) {
            return null;
        }
        String min = minInput.getText().toString();
        String max = maxInput.getText().toString();
        // Example: both inputs blank gives the first error, min 10 with max 5 gives the second,
        // and a single typed bound passes.
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) {
            return getContext().getString(R.string.b6c);
        }
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)
                && NumberFormatter.parseDouble(min) > NumberFormatter.parseDouble(max)) {
            return getContext().getString(R.string.b6d);
        }
        return null;
    }
}
