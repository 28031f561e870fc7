package com.peldelin.app;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches menu messages 1 to 4 to the module
 */
final class ModuleMessageHandler extends Handler {
    final AppBuilderModule module;

    ModuleMessageHandler(AppBuilderModule appbuildermodule) {
        // The no-argument Handler binds to the current thread's Looper, so construct this on a
        // thread that has one.
        super();
        module = appbuildermodule;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes 1 to 4 match the four menu item listeners; any other code is ignored.
        switch(message.what) {
        default:
            break;

        case 1: // '\001'
            AppBuilderModule.access$000(module);
            break;

        case 2: // '\002'
            AppBuilderModule.access$100(module);
            break;

        case 3: // '\003'
            AppBuilderModule.access$200(module);
            break;

        case 4: // '\004'
            AppBuilderModule.access$300(module);
            break;
        }
    }
}
