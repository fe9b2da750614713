package mathops

import config.Config
import math.IntMath
import model.Seed
import range.Range

public class LowWordOffset : (Seed) -> Range {

    /**
     * Rounds the low word down to a multiple of the table size: low word 37 with size 8 gives 32.
     */
    override fun invoke(seed: Seed): Range {
        val bits: Long = seed.bits
        val width: Int = Config.width
        // Low 32 bits of the packed value, less their remainder by the table size.
        val lowOffset: Int = (bits and 0xffffffffL).toInt() - IntMath.mod((bits and 0xffffffffL).toInt(), seed.table.size)
        val highOffset: Int = 0
        return Range(lowOffset, highOffset)
    }

    public companion object {
        public val instance: LowWordOffset = LowWordOffset()
    }

}
