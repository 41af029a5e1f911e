// Stand-in for Phenotype's supplier of hermetic flag overrides. Those overrides are a file that
// only test builds of Play services write; none is to be had here, so it supplies none.
package app.proto2;

public final class SupplierHolder {
    public static final Supplier<Optional<FlagSnapshot>> supplier = () -> (Optional) Absent.INSTANCE;

    private SupplierHolder() {
    }
}
