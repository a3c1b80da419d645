package androidx.databinding;

/**
 * The binding component that the data-binding compiler writes for each app. This app declares no
 * instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
