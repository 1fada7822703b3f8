package app.state

// Base for in-memory holders of a single value.
abstract class DataHolder<T : Any> {

  /**
   * Reading before the first assignment throws, so subclasses assign in init.
   */
  private lateinit var localData: T

  protected open var data: T
    get() = localData
    set(value) {
      localData = value
    }
}
