package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates by this name. The data-binding compiler
 * writes this class for each app; here it is written by hand and adds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new jp.obnovio.android.DataBinderMapperImpl());
  }
}
