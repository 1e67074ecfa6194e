package app.loader.uri;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Translates {@link Uri}s with an http or https scheme into {@link GlideUrl}s and delegates
 * loading to a loader for those.
 *
 * @param <Data> The type of data that the loader obtains (like an {@link
 *     InputStream} for example).
 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
  public static final Set<String> supportedSchemes =
          Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
  public final ModelLoader<GlideUrl, Data> urlLoader;

  public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
    this.urlLoader = urlLoader;
  }

  @Override
  public LoadData<Data> buildLoadData(
          @NonNull Uri uri, int width, int height, @NonNull Options options) {
    // The full Uri string, including query and fragment, becomes the GlideUrl. The scheme is not
    // checked again here.
    GlideUrl urlModel = new GlideUrl(uri.toString());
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
      // Loading is left to whatever GlideUrl stream loader is registered.
      return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
