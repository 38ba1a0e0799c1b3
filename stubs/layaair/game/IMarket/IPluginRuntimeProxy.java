// Stand-in for the game engine's runtime-proxy interface; the shell calls none of its members.
package layaair.game.IMarket;

public interface IPluginRuntimeProxy {
}
