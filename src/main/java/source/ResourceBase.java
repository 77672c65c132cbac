/*
 * Keeps one untyped target and casts it to whatever each method needs: ComponentHub for context,
 * headers, body, status, metrics, selector, lock and flush, ContentType for the charset,
 * ArrayDeque for recycling and LoaderSource for build. The int constructor creates the target
 * itself, while the others take it from the caller. A method whose cast does not match the
 * target's runtime type throws ClassCastException, so each instance works only through the methods
 * fitting its target.
 */
package source;

import android.content.Context;

import browser.JsResultClickListener;

import components.ButtonClickListener;
import components.ChatMenuHost;
import components.ComponentHub;
import components.HeaderSet;
import components.LockHolder;
import components.PhotoHolder;
import components.RowClickListener;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;

import loader.DelegatingLoader;
import loader.Loader;
import loader.LoaderFactory;
import loader.LoaderRegistry;
import loader.LoaderSource;

import media.ContentType;

import metrics.Metrics;

import pool.PooledItem;

import strings.CharTable;

public abstract class ResourceBase implements LoaderFactory, RowClickListener {

    public final Object target;

    public ResourceBase(Object obj) {
        this.target = obj;
    }

    @Override
    public Context getContext() {
        return ((ComponentHub) this.target).context;
    }

    @Override
    public HeaderSet getHeaders() {
        ComponentHub hub = (ComponentHub) this.target;
        HeaderSet headers = hub.headers;
        // Headers, like the body in getBody and flush, pass through ComponentHub.ensureInitialized
        // before use.
        ComponentHub.ensureInitialized(headers);
        return headers;
    }

    public abstract long getLength();

    public abstract String getMimeType();

    @Override
    public ButtonClickListener getBody() {
        ComponentHub hub = (ComponentHub) this.target;
        ButtonClickListener buttonClickListener = hub.body;
        ComponentHub.ensureInitialized(buttonClickListener);
        return buttonClickListener;
    }

    @Override
    public ChatMenuHost getStatus() {
        return ((ComponentHub) this.target).status;
    }

    public abstract String getFileName();

    public String getCharsetName() {
        // Gives the charset's canonical name, or null when the content type declares none.
        Charset charset = ((ContentType) this.target).charset;
        if (charset != null) {
            return charset.name();
        }
        return null;
    }

    @Override
    public Metrics getMetrics() {
        return ((ComponentHub) this.target).metrics;
    }

    // Returns the item to the pool while it holds fewer than 20 entries
    public void recycle(PooledItem item) {
        ArrayDeque arrayDeque = (ArrayDeque) this.target;
        // With 19 items queued the offered one becomes the twentieth; with 20 it is dropped.
        if (arrayDeque.size() < 20) {
            arrayDeque.offer(item);
        }
    }

    public PhotoHolder getSelector() {
        ComponentHub hub = (ComponentHub) this.target;
        PhotoHolder photoHolder = hub.selector;
        // Selector and lock go through ensureActive rather than ensureInitialized before being
        // returned.
        ComponentHub.ensureActive(photoHolder);
        return photoHolder;
    }

    public LockHolder getLock() {
        ComponentHub hub = (ComponentHub) this.target;
        LockHolder lockHolder = hub.lock;
        ComponentHub.ensureActive(lockHolder);
        return lockHolder;
    }

    public void flush() {
        ComponentHub hub = (ComponentHub) this.target;
        ButtonClickListener buttonClickListener = hub.body;
        ComponentHub.ensureInitialized(buttonClickListener);
        buttonClickListener.dispatch();
    }

    public abstract void writeTo(OutputStream outputStream) throws IOException;

    @Override
    public Loader build(LoaderRegistry registry) {
        // The target, cast to LoaderSource, becomes the source of a DelegatingLoader built with
        // the argument 2.
        return new DelegatingLoader(2, (LoaderSource) this.target);
    }

    public ResourceBase(ComponentHub hub) {
        // The hub passes JsResultClickListener.checkNotNull before it is stored.
        JsResultClickListener.checkNotNull(hub);
        this.target = hub;
    }

    public ResourceBase(int kind) {
        // Kind 1 makes an ArrayDeque sized for the 20-item pool used by recycle; any other kind,
        // including DefaultSource's 0, makes a LinkedHashMap.
        switch (kind) {
            case 1:
                {
                    char[] chars = CharTable.CHARS;
                    target = new ArrayDeque<>(20);
                    return;
                }
            default:
                target = new LinkedHashMap<>();
                return;
        }
    }
}
