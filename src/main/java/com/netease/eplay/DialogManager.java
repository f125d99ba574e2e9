/*
 * Singleton registry of StateListener objects. HideableDialog.show adds to it and
 * HideableDialog.onStop removes from it, so pauseAll and resumeAll can hide and restore every
 * registered dialog together. clear sets the list to null, and after that register does nothing
 * until ensureList recreates it.
 */
package com.netease.eplay;

import java.util.ArrayList;

public class DialogManager {
    private static DialogManager instance = new DialogManager();
    
    private ArrayList dialogs;
    
    private DialogManager() {
        dialogs = new ArrayList();
    }
    
    public static DialogManager getInstance() {
        return instance;
    }
    
    /**
     * Entries are appended without a duplicate check.
     */
    public void register(StateListener listener) {
        if (listener != null && dialogs != null) {
            dialogs.add(listener);
        }
    }
    
    public void ensureList() {
        if (dialogs == null) {
            dialogs = new ArrayList();
        }
    }
    
    /**
     * Removes only the first entry that is the same object, compared by reference rather than
     * equals.
     */
    public void unregister(StateListener listener) {
        if (listener == null || dialogs == null) {
            return;
        }
        
        int count = dialogs.size();
        for (int i = 0; i < count; ++i) {
            Object dialog = dialogs.get(i);
            if (dialog == listener) {
                dialogs.remove(i);
                break;
            }
        }
    }
    
    public void clear() {
        if (dialogs != null) {
            dialogs.clear();
        }
        dialogs = null;
    }
    
    /**
     * Listeners are called in registration order, with the size read once before the loop.
     */
    public void resumeAll() {
        if (dialogs == null) {
            return;
        }
        
        int count = dialogs.size();
        for (int i = 0; i < count; ++i) {
            StateListener dialog = (StateListener)dialogs.get(i);
            dialog.onResume();
        }
    }
    
    public void pauseAll() {
        if (dialogs == null) {
            return;
        }
        
        int count = dialogs.size();
        for (int i = 0; i < count; ++i) {
            StateListener dialog = (StateListener)dialogs.get(i);
            dialog.onPause();
        }
    }
}
