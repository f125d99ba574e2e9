/*
 * Keeps up to 100 long ids in insertion order in memory and persists them to SharedPreferences as
 * one string of ids joined by '|', under the file name and key given to init. init must come
 * first: before it, and after clear, the set is null, so addId stores nothing and containsId
 * returns false. Writes are batched by a counter in addId. init and clear both flush pending ids
 * before switching or dropping the store.
 */
package com.netease.eplay;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class RecentIdStore {
    private static final String SEPARATOR = "|";
    /**
     * split takes a regular expression, so the separator is escaped.
     */
    private static final String SEPARATOR_PATTERN = "\\|";
    private static final int MAX_SIZE = 100;
    private static final int SAVE_INTERVAL = 10;
    
    private static RecentIdStore instance = new RecentIdStore();
    
    private Context context;
    private String prefsName;
    private String prefsKey;
    /**
     * Insertion order lets addId evict the oldest ids first. Adding an id that is already present
     * keeps its original position.
     */
    private LinkedHashSet idSet;
    private int saveCounter;
    
    private RecentIdStore() {
    }
    
    public static RecentIdStore getInstance() {
        return instance;
    }
    
    private void loadIds() {
        int i;
        
        // The set is emptied when switching stores, so ids from the previous store do not carry
        // over.
        if (idSet == null) {
            idSet = new LinkedHashSet();
        } else {
            idSet.clear();
        }
        
        SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String idStr = prefs.getString(prefsKey, null);
        
        if (idStr == null) {
            return;
        }
        
        String[] idArray = idStr.split(SEPARATOR_PATTERN);
        if (idArray == null) {
            return;
        }
        
        // Entries that fail to parse are skipped, so one bad entry does not discard the rest.
        for (i = 0; i < idArray.length; ++i) {
            try {
                Long id = Long.parseLong(idArray[i]);
                idSet.add(id);
            } catch (Exception e) {
            }
        }
    }
    
    private void saveIds() {
        if (context == null || prefsName == null || prefsKey == null || idSet == null) {
            return;
        }
        
        StringBuilder builder = new StringBuilder();
        Iterator it = idSet.iterator();
        while (it.hasNext()) {
            Object id = it.next();
            builder.append(id);
            builder.append(SEPARATOR);
        }
        
        // With an empty set nothing is written, and the stored value stays as it was.
        int len = builder.length();
        if (len > 0) {
            // Remove the tail separator
            String idStr = builder.substring(0, len - 1);
            SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefsKey, idStr);
            // apply commits asynchronously, so saving does not block the caller.
            editor.apply();
        }
    }
    
    public void addId(long id) {
        if (idSet != null) {
            idSet.add(id);
            
            int size = idSet.size();
            // Drops the oldest entries until 100 remain. Since ids are added one at a time, this
            // removes at most one. Example: a new id at size 100 makes 101, and the first-inserted
            // id is removed.
            if (size > MAX_SIZE) {
                Iterator iter = idSet.iterator();
                for (int i = 0; i < size - MAX_SIZE; ++i) {
                    iter.next();
                    iter.remove();
                }
            }
        }
        
        // The counter starts at 0 and saves once it exceeds 10, so every 12th call writes: calls 1
        // to 11 raise it to 11, and call 12 saves and resets it. It counts even when the set is
        // null, though saveIds then does nothing.
        if (saveCounter > SAVE_INTERVAL) {
            saveIds();
            
            saveCounter = 0;
        } else {
            ++saveCounter;
        }
    }
    
    public void init(Context context, String name, String key) {
        // Null arguments, or the name and key already in use, leave the store untouched. The first
        // call passes because prefsName starts null.
        if (context == null || name == null || key == null
                || (name.equals(prefsName) && key.equals(prefsKey))) {
            return;
        }
        
        // Flushes the ids under the old name and key before those are replaced.
        saveIds();
        
        this.context = context;
        prefsName = name;
        prefsKey = key;
        saveCounter = 0;
        loadIds();
    }
    
    public void clear() {
        saveIds();
        
        context = null;
        prefsName = null;
        prefsKey = null;
        idSet = null;
        saveCounter = 0;
    }
    
    public boolean containsId(long id) {
        if (idSet != null) {
            return idSet.contains(id);
        }
        
        return false;
    }
}
