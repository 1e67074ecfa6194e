/*
 * Adapts Android file, android.resource and content Uris to Glide loads. handles accepts a Uri by
 * its scheme, and buildLoadData pairs an ObjectKey of the Uri with a fetcher from the injected
 * ContentFetcherFactory. Each of the three nested factories is both a Glide ModelLoaderFactory and
 * the fetcher factory. So build hands the factory itself to a new loader, and createFetcher later
 * returns Glide's local-Uri fetcher for InputStream, ParcelFileDescriptor or AssetFileDescriptor,
 * using the factory's ContentResolver.
 */
package app.loader.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Loads {@link InputStream}s and {@link AssetFileDescriptor}s from {@link Uri}s using a {@link
 * ContentResolver}.
 *
 * @param <Data> The type of data returned by this loader (ex. {@link java.io.InputStream} or {@link
 *     android.content.res.AssetFileDescriptor}).
 */
public class ContentUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * The set is compared against Uri.getScheme(). A Uri without a scheme gives null, and
   * contains(null) on a HashSet is false, so such Uris are rejected. The unmodifiable wrapper
   * keeps the public field from being changed.
   */
  public static final Set<String> supportedSchemes =
          Collections.unmodifiableSet(
                  new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE,
                          ContentResolver.SCHEME_ANDROID_RESOURCE, ContentResolver.SCHEME_CONTENT)));

  /**
   * This supplies one fetcher per load, so the loader holds no resolver of its own.
   */
  public final ContentFetcherFactory<Data> fetcherFactory;

  public ContentUriLoader(ContentFetcherFactory<Data> fetcherFactory) {
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public LoadData<Data> buildLoadData(
          @NonNull Uri uri, int width, int height, @NonNull Options options) {
    // The key is the Uri alone, so width, height and options never change it. The same Uri
    // requested at two sizes shares one source key, and a new fetcher is built for each request.
    return new LoadData<>(new ObjectKey(uri), fetcherFactory.createFetcher(uri));
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    // Only the scheme is checked. The authority and path are left for the fetcher to resolve.
    return supportedSchemes.contains(uri.getScheme());
  }

  /** Factory for producing {@link DataFetcher}s for a given content URI. */
  public interface ContentFetcherFactory<Data> {
    /**
     * Returns a fetcher bound to this one Uri. buildLoadData calls it once per load.
     */
    DataFetcher<Data> createFetcher(Uri uri);
  }

  /** Loads {@link InputStream}s for {@link Uri}s using a {@link ContentResolver}. */
  public static class ContentStreamFactory
          implements ModelLoaderFactory<Uri, InputStream>, ContentFetcherFactory<InputStream> {
    public final ContentResolver resolver;

    public ContentStreamFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The factory passes itself as the fetcher factory, so fetchers come from createFetcher
      // below with this resolver. multiFactory is not consulted.
      return new ContentUriLoader<>(this);
    }

    @Override
    public DataFetcher<InputStream> createFetcher(Uri uri) {
      // This fetcher delivers an InputStream opened through the resolver.
      return new StreamLocalUriFetcher(resolver, uri);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /** Loads {@link ParcelFileDescriptor}s for {@link Uri}s using a {@link ContentResolver}. */
  public static class ContentParcelFileDescriptorFactory
          implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
          ContentFetcherFactory<ParcelFileDescriptor> {
    public final ContentResolver resolver;

    public ContentParcelFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new ContentUriLoader<>(this);
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> createFetcher(Uri uri) {
      // This fetcher delivers a ParcelFileDescriptor for the Uri through the same resolver.
      return new FileDescriptorLocalUriFetcher(resolver, uri);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /** Loads {@link AssetFileDescriptor}s for {@link Uri}s using a {@link ContentResolver}. */
  public static final class ContentAssetFileDescriptorFactory
          implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
          ContentFetcherFactory<AssetFileDescriptor> {
    public final ContentResolver resolver;

    public ContentAssetFileDescriptorFactory(ContentResolver resolver) {
      this.resolver = resolver;
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // As with the other factories, the loader calls back into createFetcher for each load.
      return new ContentUriLoader<>(this);
    }

    @Override
    public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
      // This fetcher delivers an AssetFileDescriptor through the resolver.
      return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
