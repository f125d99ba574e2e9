/*
 * Inflates the agreement layout into this view and shows the agreement text in a text view that
 * scrolls by itself. When the view is attached to a window, it asks its host to show the agreement
 * title.
 */
package com.netease.eplay;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

public class AgreementView extends BaseStateView
{
    /**
     * Passed as the mode argument of showTitle when the view is attached.
     */
    public static final int ERROR_CODE = 0x30;

    private TextView textView;

    public AgreementView(Context context, ViewCallback viewCallback)
    {
        super(context);

        // pageHost is not declared in this class, so it is inherited; onAttachedToWindow calls it
        // without a null check, so it must be set here.
        pageHost = viewCallback;
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.eplay_l_agreement, this);
        textView = (TextView) layout.findViewById(R.id.textView1);

        textView.setText(R.string.etext_agreement_content);
        // The text view scrolls its own text, so long content needs no enclosing scroll container.
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    protected void onAttachedToWindow() {
        // No format arguments are given, so the string must hold no format specifiers that need
        // one.
        String title = String.format(Locale.getDefault(), getString(R.string.etext_title_agreement));
        pageHost.showTitle(ERROR_CODE, title);
        super.onAttachedToWindow();
    }
}
