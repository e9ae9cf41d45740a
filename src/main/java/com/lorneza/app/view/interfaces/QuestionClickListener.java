package com.lorneza.app.view.interfaces;

import android.view.View;

/** Told when the question mark of an asset view is tapped; the view's tag holds the question's URL. */
public interface QuestionClickListener {
    void onQuestionClicked(View view);
}
