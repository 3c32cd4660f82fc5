package `fun`.harshit.keelbrowser.web

/** A parsed page. */
class Snap(
  val url: String,
  val title: String,
  val els: List<SnapEl>,
  val text: String,
  /** A payment form is present. */
  val payment: Boolean
)
