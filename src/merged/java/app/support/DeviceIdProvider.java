// Library code that R8 merged into app.support.DeviceIdProvider, as it was decompiled: the buffer factory,
// digest, media source and clock callbacks (createBuffer, updateDigest, setExtractorSource, setRetrieverSource,
// currentTimeMillis), moved out of that class, which keeps only the device id; it stays out of the build (README).
package app.support;

import source.DataSource;

import android.content.res.AssetFileDescriptor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import digest.DigestUpdater;
import media.MediaSourceSetter;
import pool.BufferFactory;
import clock.TimeSource;
import buffer.SimpleBuffer;
import hash.DigestHolder;

/**
 * One class serves several callback interfaces; which object createBuffer builds depends on the
 * type field.
 */
public final class DeviceIdProvider implements DataSource, DigestUpdater, MediaSourceSetter, BufferFactory, TimeSource {

    @Override
    public Object createBuffer() {
        // Each call builds a new object, so callers never share a list, buffer or digest.
        switch (type) {
            case 4:
                return new ArrayList();
            case 15:
                return new SimpleBuffer();
            default: {
                try {
                    // Every type other than 4 and 15, including 0, ends up here. Since SHA-256 is
                    // a standard JCA algorithm, the exception is not expected.
                    return new DigestHolder(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    // Wrapping the checked exception keeps createBuffer free of a throws clause.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void updateDigest(byte[] bytes, Object buffer, MessageDigest md) {
    }

    @Override
    public void setExtractorSource(MediaExtractor extractor, Object input) throws IOException {
        // The input must be an AssetFileDescriptor; anything else fails here with
        // ClassCastException.
        AssetFileDescriptor afd = (AssetFileDescriptor) input;
        // The offset and length limit reading to this asset's range within the shared file
        // descriptor. Without them, the whole file would be read.
        extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever mmr, Object input) {
        AssetFileDescriptor afd = (AssetFileDescriptor) input;
        // Uses the same asset range as setExtractorSource, so the retriever and the extractor read
        // the same bytes.
        mmr.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
    }

    @Override
    public long currentTimeMillis() {
        // Wall-clock time, which moves if the device clock is changed, so differences between two
        // readings can be negative.
        return System.currentTimeMillis();
    }
}
