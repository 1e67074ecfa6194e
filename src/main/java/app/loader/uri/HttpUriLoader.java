package app.loader.uri;

import android.net.Uri;

import d.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import x4.Options;

/**
 * Translates {@link Uri}s with an http or https scheme into {@link UrlModel}s and delegates
 * loading to a loader for those.
 *
 * @param <Data> The type of data that the loader obtains (like an {@link
 *     InputStream} for example).
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
  public static final Set<String> supportedSchemes =
          Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
  public final ModelLoader<UrlModel, Data> urlLoader;

  public HttpUriLoader(ModelLoader<UrlModel, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(
          @NonNull Uri uri, int width, int height, @NonNull Options options) {
    // The full Uri string, including query and fragment, becomes the UrlModel. The scheme is not
    // checked again here.
    UrlModel urlModel = new UrlModel(uri.toString());
    return urlLoader.buildLoadData(urlModel, width, height, options);
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return supportedSchemes.contains(uri.getScheme());
  }

  /** Loads {@link InputStream}s from http and https {@link Uri}s. */
  public static class HttpUriStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // Loading is left to whatever UrlModel stream loader is registered.
      return new HttpUriLoader<>(multiFactory.build(UrlModel.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
