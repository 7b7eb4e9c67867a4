// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontProviderHelper under the name the app's files use; hands on to the real one.
package fonts;

import androidx.emoji2.text.FontRequestEmojiCompatConfig;

public class FontProviderHelper extends FontRequestEmojiCompatConfig.FontProviderHelper {
}
