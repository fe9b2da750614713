/*
 * Decodes binary manifest bytes with apk-parser: BinaryXmlParser streams events into an
 * XmlTranslator, whose XML text is copied into output. Each decode clears output first, so it
 * holds only the latest result.
 */
package data

import java.nio.ByteBuffer
import javax.inject.Inject
import net.dongliu.apk.parser.parser.BinaryXmlParser
import net.dongliu.apk.parser.parser.XmlTranslator
import net.dongliu.apk.parser.struct.resource.ResourceTable

/** Turns an APK's binary AndroidManifest.xml into XML text, left in [output]. */
class ManifestSource @Inject constructor() {
    val output = StringBuilder()

    fun decode(bytes: ByteArray) {
        output.setLength(0)
        val translator = XmlTranslator()
        // An empty ResourceTable is passed, so resource references cannot be resolved against the
        // APK's resources.
        val parser = BinaryXmlParser(ByteBuffer.wrap(bytes), ResourceTable())
        parser.xmlStreamer = translator
        parser.parse()
        output.append(translator.xml)
    }
}
