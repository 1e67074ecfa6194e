package app.loader.uri;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Loads {@link InputStream}s and {@link ParcelFileDescriptor}s from {@link String}s using {@link
 * Uri}s.
 *
 * @param <Data> The type of data returned ({@link InputStream}, {@link ParcelFileDescriptor}, etc).
 */
public class UriLoader<Data> implements ModelLoader<String, Data> {

  /**
   * Delegate that receives the parsed Uri. Every string model is routed through it.
   */
  public final ModelLoader<Uri, Data> uriLoader;

  public UriLoader(ModelLoader<Uri, Data> uriLoader) {
    this.uriLoader = uriLoader;
  }

  @Nullable
  public static Uri parseUri(String model) {
    // A null or empty model yields null, so buildLoadData returns no load data. A leading '/'
    // marks an absolute file path, which is wrapped as a file Uri instead of being parsed.
    return TextUtils.isEmpty(model) ? null : model.charAt(0) == '/' ? fileUri(model) : parseUri(Uri.parse(model));
  }

  private static Uri parseUri(Uri uri) {
    // A string without a scheme, such as "images/a.png", is treated as a file path.
    return uri.getScheme() == null ? fileUri(uri.toString()) : uri;
  }

  public static Uri fileUri(String model) {
    return Uri.fromFile(new File(model));
  }

  @Override
  public LoadData<Data> buildLoadData(
      @NonNull String model, int width, int height, @NonNull Options options) {
    Uri uri = parseUri(model);
    // Returns null when the string gives no Uri or the delegate rejects that Uri. Because of this,
    // handles() can accept every string.
    return uri == null || !uriLoader.handles(uri) ? null : uriLoader.buildLoadData(uri, width, height, options);
  }

  @Override
  public boolean handles(@NonNull String model) {
    // Always true; a string is only rejected later, when buildLoadData returns null.
    return true;
  }

  /** Loads {@link AssetFileDescriptor}s from {@link String}s containing local Uris. */
  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<String, AssetFileDescriptor> {

    @Override
    public ModelLoader<String, AssetFileDescriptor> build(@NonNull MultiModelLoaderFactory multiFactory) {
      // Uses whichever Uri loaders are registered for the requested data type.
      return new UriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /** Loads {@link ParcelFileDescriptor}s from {@link String}s containing local Uris. */
  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<String, ParcelFileDescriptor> {

    @Override
    @NonNull
    public ModelLoader<String, ParcelFileDescriptor> build(
        @NonNull MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /** Loads {@link InputStream}s from {@link String}s containing local Uris. */
  public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    @NonNull
    public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(multiFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
