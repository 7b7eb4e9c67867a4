// Stand-in for Glide's ResourceDecoder under the name the app's files use; only AppUtils.createGlideRegistry (never called) names it.
package app.load;

public interface ResourceDecoder {
}
