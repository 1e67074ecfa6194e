/*
 * Checks, as a suspend call, whether the target catalog node appears among the source catalog's
 * children by handing the search to the view model's containsNode.
 */
package app.cardpack

import com.cyvoro.miaocard.ui.card.entity.CardPackDirNode

class IsChildNodeCoroutine(
  private val viewModel: CardPackageDetailVM,
  private val sourceCatalog: CardPackDirNode,
  private val targetCatalog: CardPackDirNode
) {


  suspend operator fun invoke(): Boolean {
    return viewModel.containsNode(
      sourceCatalog.children, targetCatalog,
    )
  }
}
