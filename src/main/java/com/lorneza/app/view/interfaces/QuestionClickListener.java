package com.lorneza.app.view.interfaces;

import android.view.View;

/** Told when the question mark of an account or cash view is tapped, to explain the figures. */
public interface QuestionClickListener {
    void onQuestionClicked(View view);
}
