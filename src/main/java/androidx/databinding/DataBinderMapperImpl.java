package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates; it holds the app's mapper. Written in the
 * form the data-binding compiler generates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.evbelia.mobiledroid.DataBinderMapperImpl());
  }
}
