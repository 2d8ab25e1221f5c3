/*
 * A grid item with a fixed pixel height that always spans two columns from index 0 and sorts last.
 * It resizes its bound view only when that view's height differs.
 */
package app.launcher

import androidx.core.view.updateLayoutParams
import java.util.Objects

open class FixedHeightItem : BaseItem, GridSpanItem {
  @JvmField val height: Int
  @JvmField val spanSize: Int
  @JvmField val fullSpan: Boolean

  constructor(component: AppComponent, height: Int) :
    super(component, 1, ItemDefaults.defaultItemId()) {
    this.height = height
    this.spanSize = 2
    this.fullSpan = true
  }

  constructor(component: AppComponent, launchCount: Int, installTime: Long, height: Int) :
    super(component, launchCount, installTime) {
    this.height = height
    this.spanSize = 2
    this.fullSpan = true
  }

  /**
   * This delegates to equals, which compares the base state plus height.
   */
  override fun hasSameState(other: BaseItem): Boolean {
    return this == other
  }

  override fun getSpanSize(): Int {
    return spanSize
  }

  override fun getSpanIndex(): Int {
    return 0
  }

  override fun bindView(view: TileAdapter.TileViewHolder) {
    // Skipping the update when the height already matches avoids a needless layout-params change
    // and relayout.
    if (view.itemView.height != height) {
      view.itemView.updateLayoutParams {
        this.height = this@FixedHeightItem.height
      }
    }
  }

  override fun getDefaultValue(): SortKey {
    return SortKey.LAST
  }

  /**
   * Calls are ignored, so visibility is whatever the base class reports.
   */
  override fun setVisible(visible: Boolean) {}

  override fun isVisible(): Boolean {
    return super.isVisible()
  }

  override fun equals(o: Any?): Boolean {
    if (this === o) return true
    if (o !is FixedHeightItem) return false
    if (!super.equals(o)) return false
    return height == o.height
  }

  /**
   * Only height is hashed, which stays consistent with equals because equal items always have
   * equal heights.
   */
  override fun hashCode(): Int = Objects.hash(height)

  override fun toString(): String {
    return "HQbuyBSzdNwcUg"
  }
}
