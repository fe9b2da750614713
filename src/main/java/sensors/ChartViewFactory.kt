package sensors

import android.content.Context

class ChartViewFactory(val variant: Int) : (Context) -> Any {
    override fun invoke(ctx: Context): Any {
        // Every variant creates the same chart view from ctx.
        when (variant) {
            0 -> return i4.c_2(ctx)
            else -> return i4.c_2(ctx)
        }
    }
}
