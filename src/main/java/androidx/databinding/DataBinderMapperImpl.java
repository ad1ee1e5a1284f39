package androidx.databinding;

/**
 * Generated into the app by the data binding compiler in a Gradle build; DataBindingUtil
 * instantiates this class by name, so it stands here.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    // Registers the app's own mapper, through which its bindings are looked up.
    addMapper(new com.prinozo.mmcassistant.DataBinderMapperImpl());
  }
}
