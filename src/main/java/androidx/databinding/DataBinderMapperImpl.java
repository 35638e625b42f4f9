/*
 * A merged data binding mapper that answers every lookup through the app's generated mapper, added
 * at construction.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up: it hands every layout to the app's root mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.bratetia.yst.DataBinderMapperImpl());
    }
}
