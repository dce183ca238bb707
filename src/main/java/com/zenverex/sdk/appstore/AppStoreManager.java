/*
 * Process-wide lazily created singleton that exposes a GameDownloader as the AppStoreService
 * delegate.
 */
package com.zenverex.sdk.appstore;

import android.content.Context;

import com.zenverex.sdk.appstore.request.GameDownloader;

public class AppStoreManager {
    private static volatile AppStoreManager instance;
    private Context context;
    private AppStoreService delegate;

    private AppStoreManager(Context context){
        this.context = context;
        this.delegate = new GameDownloader(context);
    }

    /**
     * get instance of this class
     */
    public static AppStoreManager getInstance(Context context) {
        // Double-checked locking on a volatile field ensures that at most one instance is built.
        // Only the first caller's context is used, and it is reduced to the application context;
        // contexts passed later are ignored.
        if (instance == null) {
            synchronized (AppStoreManager.class) {
                if (instance == null) {
                    instance = new AppStoreManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public AppStoreService getDelegate(){
        return this.delegate;
    }

}
