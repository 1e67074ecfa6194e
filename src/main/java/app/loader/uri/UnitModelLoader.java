/*
 * Passes a model through unchanged as its own data. buildLoadData keys the load by the model and
 * wraps it in a UnitFetcher, which gives that same object straight to the callback. The loader and
 * its Factory are shared singletons reached through create(). handles accepts every model, so
 * registering it lets a model type serve as its own data type.
 */
package app.loader.uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

import androidx.annotation.NonNull;

import com.bumptech.glide.signature.ObjectKey;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Effectively a no-op model loader that returns the input wrapped in a {@link
 * ModelLoader.LoadData} object. Useful for chaining with other loaders.
 *
 * @param <Model> The type of the model.
 */
public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {

  /**
   * One raw instance serves every Model type; this works because the loader keeps no state.
   */
  @SuppressWarnings("rawtypes")
  public static final UnitModelLoader<?> INSTANCE = new UnitModelLoader();

  @Deprecated
  public UnitModelLoader() {}

  @SuppressWarnings("unchecked")
  public static <T> UnitModelLoader<T> create() {
    // The unchecked cast is never checked at run time because of erasure. Every caller gets the
    // same object.
    return (UnitModelLoader<T>) INSTANCE;
  }

  @Override
  public LoadData<Model> buildLoadData(@NonNull Model model, int width, int height,
                                       @NonNull Options options) {
    // The ObjectKey equality of the model decides cache hits. Width, height and options play no
    // part.
    return new LoadData<>(new ObjectKey(model), new UnitFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Every model is accepted, including models other loaders also handle.
    return true;
  }

  /**
   * A factory for {@link UnitModelLoader}.
   *
   * @param <Model> The type of the model.
   */
  public static class Factory<Model> implements ModelLoaderFactory<Model, Model> {

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Factory<?> FACTORY = new Factory();

    @Deprecated
    public Factory() {
    }

    /** Returns a singleton instance. */
    @SuppressWarnings("unchecked")
    public static <T> Factory<T> create() {
      return (Factory<T>) FACTORY;
    }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(MultiModelLoaderFactory multiFactory) {
      // Returns the shared loader rather than building a new one per call.
      return UnitModelLoader.create();
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Holds the model and reports it as already loaded local data.
   */
  public static class UnitFetcher<Model> implements DataFetcher<Model> {
    public final Model model;

    public UnitFetcher(Model model) {
      this.model = model;
    }

    @NonNull
    @Override
    public Class<Model> getDataClass() {
      @SuppressWarnings("unchecked")
      Class<Model> result = (Class<Model>) model.getClass();
      return result;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      // LOCAL is reported because no I/O happens; the data is already in memory.
      return DataSource.LOCAL;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
      // The data is delivered synchronously on the calling thread, so cancel and cleanup have
      // nothing to stop or release.
      callback.onDataReady(model);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }
  }
}
