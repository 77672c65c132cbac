// Library code that R8 merged into app.lock.AppLockDelegate, as it was decompiled: moved out of that class,
// which keeps only what the app uses; nothing calls this and it needs the libraries' private classes, so it
// stays out of the build (README).
package app.lock;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.Toolbar;

import app.chat.BillingHelper;
import app.chat.DataHolder;

import billing.QueryResult;
import billing.UserProfile;

import buffers.BufferPool;

import callbacks.EventCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.material.sidesheet.SideSheetBehavior;

import compat.ContentBuilder;
import compat.ContentHelper;
import compat.ContentPayload;

import digest.DigestUpdater;

import events.EventSink;

import http.ClientBuilder;
import http.DiskCache;
import http.HttpClient;
import http.SendConfirmListener;

import images.ImageUtils;

import inject.ContextModule;
import inject.ValueFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kr.torridor.files.PointBillV7;

import loader.AssetFetcherFactory;
import loader.AssetLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.MultiLoaderFactory;

import menu.CascadeEntry;
import menu.CascadePopup;
import menu.ChatMenuHost;
import menu.HoverTask;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.SubMenuModel;

import nodes.FormHolder;
import nodes.FormHolderApi26;
import nodes.NodeInfo;

import parts.ResourceParts;

import platform.PlatformContent;

import provide.ValueProvider;

import recycler.BoundsCallback;
import recycler.ItemLayout;
import recycler.ItemLayoutParams;

import resources.PooledResource;

import sources.ResourceSource;

import storage.StorageHelper;

import support.Failures;

import tasks.CountdownRunnable;

import widget.ActionPresenter;
import widget.ButtonClickListener;
import widget.SimpleViewHolder;

/**
 * Each method treats delegate as the type its constructor stored. Calling a method meant for
 * another delegate type throws ClassCastException.
 */
public class AppLockDelegate implements ContentBuilder, ValueFactory, BoundsCallback, ValueProvider, EventCallback, SimpleViewHolder, ChatMenuHost, ButtonClickListener, MenuCallback, ActivityResultCallback, DigestUpdater, LoaderFactory, AssetFetcherFactory {
    /**
     * The available space is m minus l minus n. For example, 300 - 40 - 20 = 240.
     */
    public int getAvailableSpace() {
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.delegate;
        // The result is clamped at 0, so overlapping bounds never give a negative space.
        return Math.max(0, sideSheetBehavior.m - sideSheetBehavior.l - sideSheetBehavior.n);
    }

    /**
     * Each returned UserProfile is stored as details on the first product with the same productId.
     * If two profiles share an id, the later one replaces the earlier.
     */
    public void onProductDetailsResponse(QueryResult queryResult, ArrayList arrayList) {
        // A non-zero response code or an empty list leaves every product unchanged.
        if (queryResult.responseCode != 0 || arrayList.isEmpty()) {
            Log.w("Billing", "ProductDetails not found or error: " + queryResult.debugMessage);
            return;
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            UserProfile userProfile = (UserProfile) it.next();
            int index = 0;
            while (true) {
                // Each detail goes to the first product with the same productId. Details with no
                // matching product are ignored.
                PointBillV7 pointBillV7 = (PointBillV7) this.delegate;
                if (index >= pointBillV7.products.size()) {
                    break;
                }
                if (((DataHolder) pointBillV7.products.get(index)).productId.equals(userProfile.productId)) {
                    ((DataHolder) pointBillV7.products.get(index)).details = userProfile;
                    break;
                }
                index++;
            }
        }
        // The refresh is posted once, after every detail has been stored, not once per detail.
        PointBillV7 pointBillV72 = (PointBillV7) this.delegate;
        // The refresh is posted to the UI thread because this callback may arrive on another
        // thread.
        pointBillV72.runOnUiThread(new CountdownRunnable(18, this));
    }

    public void onPurchasesResponse(QueryResult queryResult, List list) {
        // A non-zero response code skips the whole list.
        if (queryResult.responseCode == 0) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                // A purchase with no purchaseState counts as 1, so only purchases whose state is 4
                // are skipped.
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    // Here delegate must be a BillingHelper, not the PointBillV7 that
                    // onProductDetailsResponse casts to.
                    BillingHelper billingHelper = (BillingHelper) this.delegate;
                    PointBillV7.handlePurchase(billingHelper.billActivity, purchase);
                }
            }
        }
    }

    /**
     * Always returns false, whatever the action, extra or bundle.
     */
    public boolean onExtraCallback(int action, int extra, Bundle bundle) {
        return false;
    }

    // blocks until no other thread holds the cache's monitor
    public void awaitLock() {
        // The empty block takes the monitor and releases it at once. Under the Java memory model,
        // writes made before the previous holder released it become visible here.
        DiskCache diskCache = (DiskCache) this.delegate;
        synchronized (diskCache) {
        }
    }

    /**
     * The lock is this object's monitor, not the set's. Removing a listener that is not present
     * does nothing.
     */
    public synchronized void removeListener(SendConfirmListener sendConfirmListener) {
        ((LinkedHashSet) this.delegate).remove(sendConfirmListener);
    }

    @Override
    public void onMenuClosed(MenuModel menuModel, boolean closeAll) {
        // A closing submenu closes its root without closeAll. The callback then receives the
        // original menu and flag.
        if (menuModel instanceof SubMenuModel) {
            ((SubMenuModel) menuModel).parentMenu.getRoot().close(false);
        }
        ChatMenuHost chatMenuHost = ((ActionPresenter) this.delegate).callback;
        if (chatMenuHost != null) {
            chatMenuHost.onMenuClosed(menuModel, closeAll);
        }
    }

    @Override
    public boolean onSubMenuOpened(MenuModel menuModel) {
        // The presenter's own menu is never reported as an opened submenu, and the callback is not
        // consulted.
        if (menuModel == ((ActionPresenter) this.delegate).menu) {
            return false;
        }
        ChatMenuHost chatMenuHost2 = ((ActionPresenter) this.delegate).callback;
        // With no callback, every submenu reports false.
        return chatMenuHost2 != null && chatMenuHost2.onSubMenuOpened(menuModel);
    }

    @Override
    public void dispatchState(int state) {
        ((EventSink) this.delegate).dispatchState(state);
    }

    @Override
    public void dispatchDone() {
        ((EventSink) this.delegate).dispatchDone();
    }

    @Override
    public void onItemHoverEnter(MenuModel menuModel, MenuEntry menuEntry) {
        CascadePopup cascadePopup = (CascadePopup) this.delegate;
        Handler handler = cascadePopup.handler;
        // Any hover task still pending for another menu is cancelled first.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = cascadePopup.entries;
        int size = arrayList.size();
        int index = 0;
        // Entries are matched by identity (==), not equals. -1 marks a menu that is not among the
        // entries.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            } else if (menuModel == ((CascadeEntry) arrayList.get(index)).menu) {
                break;
            } else {
                index++;
            }
        }
        // A menu that is not among the cascade entries gets no hover task.
        if (index == -1) {
            return;
        }
        // This is the entry after the hovered menu, or null when the menu is last. For example, 3
        // entries and index 2 give nextIndex 3 and null.
        int nextIndex = index + 1;
        CascadeEntry nextEntry = nextIndex < arrayList.size() ? (CascadeEntry) arrayList.get(nextIndex) : null;
        HoverTask hoverTask = new HoverTask(this, nextEntry, menuEntry, menuModel, 0);
        // 200 ms from now on the uptime clock, which is the time base that Handler.postAtTime
        // expects.
        long uptimeMillis = SystemClock.uptimeMillis() + 200;
        // The task is posted with menuModel as its token, so onItemHoverExit can cancel exactly
        // this menu's pending task within the 200 ms delay.
        cascadePopup.handler.postAtTime(hoverTask, menuModel, uptimeMillis);
    }

    @Override
    public void onMenuModeChanged(MenuModel menuModel) {
        Toolbar toolbar = (Toolbar) this.delegate;
        ActionPresenter actionPresenter = toolbar.j.C;
        // While the overflow menu is showing, the listener list is not checked.
        if (actionPresenter != null && actionPresenter.isOverflowShowing()) {
            return;
        }
        Iterator it = ((CopyOnWriteArrayList) toolbar.P.l).iterator();
        if (it.hasNext()) {
            throw Failures.fromNext(it);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        ((Toolbar) this.delegate).getClass();
        return false;
    }

    /**
     * Provides the package name of the module's context, which is cast to Context.
     */
    @Override
    public Object get() {
        ContextModule contextModule = (ContextModule) this.delegate;
        String packageName = ((Context) contextModule.context).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // Null is refused rather than passed on as a provided value.
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ContentPayload build() {
        // Each call builds a new ContentInfo from the builder's current state. ContentInfo exists
        // only from API 31.
        return new ContentPayload(new PlatformContent(((ContentInfo.Builder) this.delegate).build()));
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.delegate;
        Intent intent = activityResult.k;
        int responseCode = p_2.b(intent, "ProxyBillingActivityV2").b;
        ResultReceiver resultReceiver = proxyBillingActivityV2.C;
        // The response code and extras reach the receiver before the activity finishes.
        if (resultReceiver != null) {
            // A null result intent sends null extras.
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = activityResult.j;
        // A failure is logged unless the result is OK (-1) and the billing response is 0.
        if (resultCode != -1 || responseCode != 0) {
            p_2.e("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        // finish runs on every path, whether or not a receiver was set or a failure was logged.
        proxyBillingActivityV2.finish();
    }

    @Override
    public void onExit(int value) {
    }

    @Override
    public void onEnter(int value) {
    }

    @Override
    public View childAt(int index) {
        return ((ItemLayout) this.delegate).childAt(index);
    }

    @Override
    public void setExtras(Bundle bundle) {
        ContentHelper.setExtras((ContentInfo.Builder) this.delegate, bundle);
    }

    @Override
    public int parentEnd() {
        // The end is width minus end padding. For example, width 400 and end padding 16 give 384.
        return ((ItemLayout) this.delegate).width - ((ItemLayout) this.delegate).getEndPadding();
    }

    @Override
    public int parentStart() {
        return ((ItemLayout) this.delegate).getStartPadding();
    }

    @Override
    public void setLinkUri(Uri uri) {
        ContentHelper.setLinkUri((ContentInfo.Builder) this.delegate, uri);
    }

    /**
     * A null menuModel would remove every pending callback on the handler, because
     * removeCallbacksAndMessages(null) clears all tokens.
     */
    @Override
    public void onItemHoverExit(MenuModel menuModel, MenuEntry menuEntry) {
        ((CascadePopup) this.delegate).handler.removeCallbacksAndMessages(menuModel);
    }

    @Override
    public int childEnd(View view) {
        // The child's end includes its bottom inset and margin. childStart subtracts the top ones,
        // so both measure the child's full footprint.
        return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).insets.bottom + ((ItemLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Override
    public Loader createLoader(MultiLoaderFactory multiLoaderFactory) {
        // The MultiLoaderFactory argument is unused. Each call returns a new AssetLoader over the
        // stored AssetManager and passes this along.
        return new AssetLoader((AssetManager) this.delegate, 0, this);
    }

    /**
     * For example, top 100, top inset 8 and top margin 4 give 88.
     */
    @Override
    public int childStart(View view) {
        return (view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).insets.top) - ((ItemLayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public Object create() {
        // Each call creates a new PooledResource from the parts' source and pool.
        ResourceParts resourceParts = (ResourceParts) this.delegate;
        return new PooledResource((ResourceSource) resourceParts.source, (BufferPool) resourceParts.pool);
    }

    @Override
    public com.bumptech.glide.load.data.e_2 buildFetcher(AssetManager assetManager, String path) {
        // Only the arguments are used, not delegate, so this works whatever type the constructor
        // stored.
        return new com.bumptech.glide.load.data.j_2(assetManager, path, 0);
    }

    @Override
    public void setFlags(int flags) {
        ContentHelper.setFlags((ContentInfo.Builder) this.delegate, flags);
    }

    /**
     * Both tab lookups always return null, whatever the index.
     */
    public NodeInfo getPrimaryTab(int index) {
        return null;
    }

    public NodeInfo getSecondaryTab(int index) {
        return null;
    }

    public AppLockDelegate(Context context, int type) {
        // Type 28 stores a StorageHelper. Every other type builds an HTTP client with a disk
        // cache.
        if (type != 28) {
            StringBuilder sb = ImageUtils.BUILDER;
            // The cache uses a fixed folder under the app cache dir, so every instance built this
            // way points at the same directory.
            File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
            if (!file.exists()) {
                file.mkdirs();
            }
            // cache size is 2% of the volume, kept between 5 MB and 50 MB
            long cacheSize = 5242880;
            // If StatFs throws IllegalArgumentException, cacheSize keeps its 5 MB default, which
            // the clamp leaves unchanged.
            try {
                StatFs statFs = new StatFs(file.getAbsolutePath());
                cacheSize = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 50;
            } catch (IllegalArgumentException ignored) {
            }
            // For example, a 64 GiB volume gives about 1.28 GiB and is cut to 52428800 (50 MB). A
            // 100 MB volume gives 2 MB and is raised to 5242880 (5 MB).
            long max = Math.max(Math.min(cacheSize, 52428800L), 5242880L);
            ClientBuilder clientBuilder = new ClientBuilder();
            clientBuilder.cache = new DiskCache(file, max);
            this.delegate = new HttpClient(clientBuilder);
            return;
        }
        this.delegate = new StorageHelper(context, 3);
    }

    public AppLockDelegate(int type) {
        // Type 23 stores the listener set that removeListener uses. Every other type gets a form
        // holder chosen by SDK level.
        if (type != 23) {
            this.delegate = Build.VERSION.SDK_INT >= 26 ? new FormHolderApi26(this) : new FormHolder(this);
        } else {
            this.delegate = new LinkedHashSet();
        }
    }

    /**
     * Stores a ContentInfo builder for the clip and source. build, setExtras, setLinkUri and
     * setFlags need an instance made this way.
     */
    public AppLockDelegate(ClipData clipData, int source) {
        this.delegate = ContentHelper.newBuilder(clipData, source);
    }

}
