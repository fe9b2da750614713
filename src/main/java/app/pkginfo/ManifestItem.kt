/*
 * Composable lambda that shows the manifest string held by its state when it is invoked.
 */
package app.pkginfo

internal class ManifestItem(private val manifest: K0.q0_2<String>) : (u0.e_2, K0.j_2, Int) -> Unit {
    override fun invoke(scope: u0.e_2, composer: K0.j_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.h()) {
            composer.B()
        } else {
            showManifest(manifest.value, composer, 0)
        }
    }
}
