/*
 * Dialog click listener whose onClick ignores both the dialog and the button index. It keeps the
 * module passed to its constructor.
 */
package com.peldelin.app;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing
 */
final class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final AppBuilderModule module;

    EmptyDialogListener(AppBuilderModule appbuildermodule)
    {
        super();
        module = appbuildermodule;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
