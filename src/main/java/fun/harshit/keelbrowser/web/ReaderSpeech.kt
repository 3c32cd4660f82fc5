package `fun`.harshit.keelbrowser.web

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import `fun`.harshit.keelbrowser.BrowserEnv
import `fun`.harshit.keelbrowser.tabs.Tabs

/**
 * Read the open reader page aloud, using the phone's text-to-speech.
 *
 * The title and each text block are queued as separate utterances, each cut to
 * 3800 characters. Image blocks are skipped.
 *
 * The engine is created lazily the first time it's needed, so merely having the
 * feature doesn't pull in text-to-speech.
 */
object ReaderSpeech {
  private var tts: TextToSpeech? = null
  private var ready = false

  // Mirrored on the main thread so the UI can follow it; TTS callbacks arrive
  // off it.
  private val speakingState: MutableState<Boolean> = mutableStateOf(false)
  val speaking: Boolean get() = speakingState.value
  private fun setSpeaking(on: Boolean) { speakingState.value = on }

  /** @param onReady runs once the engine is ready; [status] is the init result. */
  private fun queue(onReady: () -> Unit, status: Int) {
    // On a failed init the read is never run. Speaking is cleared and a notice is shown instead.
    ready = status == TextToSpeech.SUCCESS
    if (ready) onReady() else {
      setSpeaking(false)
      Tabs.setNotice("Read aloud is not available on this phone.")
    }
  }

  /**
   * Start reading the open reader page: its title, then its body text in
   * order. Stops any current reading first, so tapping it twice mid-read just
   * starts over rather than talking over itself.
   */
  fun start(ctx: Context, doc: ReaderDoc) {
    stop()
    // The title always leads, so the list is never empty and one chunk is always "last".
    val chunks = listOf(doc.title) + doc.blocks.filter { it.first != "img" }.map { it.second }
    val go = { -> speakChunks(chunks) }
    // The engine is reused only after a successful init. Otherwise any old one is shut down, a new
    // one is built, and its init callback runs the read unless a newer engine has replaced it.
    if (tts != null && ready) go() else {
      runCatching { tts?.shutdown() }
      tts = null
      var engine: TextToSpeech? = null
      engine = TextToSpeech(ctx.applicationContext) { status -> if (tts === engine) queue(go, status) }
      tts = engine
    }
  }

  private fun speakChunks(list: List<String>) {
    val engine = tts ?: return
    engine.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
      override fun onStart(utteranceId: String?) {}
      override fun onDone(utteranceId: String?) {
        // Earlier chunks finishing must not clear speaking. Callbacks arrive off the main thread,
        // so the state is set through a post.
        if (utteranceId == "last") BrowserEnv.main.post { setSpeaking(false) }
      }
      override fun onError(utteranceId: String?) { BrowserEnv.main.post { setSpeaking(false) } }
    })
    // The first chunk flushes anything still queued and the rest append, each cut to 3800
    // characters. Only the final chunk gets the id "last", so the flag clears when the whole page
    // is done.
    list.forEachIndexed { i, chunk -> engine.speak(chunk.take(3800), if (i == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null,
            if (i == list.lastIndex) "last" else "p$i") }
    setSpeaking(true)
  }

  fun stop() {
    // runCatching keeps an engine failure from skipping the reset below.
    runCatching { tts?.stop() }
    setSpeaking(false)
  }
}
