package viewmodel

class MutableExtras : Extras {
    // The value is ignored; the extras start out empty.
    constructor(mask: Int) : this(Extras.Defaults.EMPTY)

    /**
     * Starts with a copy of every entry in initialExtras.
     */
    constructor(initialExtras: Extras) : super() {
        map.putAll(initialExtras.map)
    }
}
