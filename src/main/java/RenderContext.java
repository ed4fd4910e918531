/**
 * The context that TileSheet's draw calls take and pass along (drawEntry, drawGroup, drawPart,
 * drawFrame); none of them reads it, so it holds nothing.
 */
public final class RenderContext {
}
