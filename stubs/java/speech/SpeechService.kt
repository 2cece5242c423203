// Stand-in for the outside speech-to-text service that RecordUtils feeds; no such service runs on
// this machine, so it hears no words in any clip and every result is empty.
package speech

import com.ixnonix.xin.model.RecognitionResponse
import java.io.File

object SpeechService {
    fun recognise(wav: File, continuous: Boolean, speechTimeout: Long, punctuation: String): List<RecognitionResponse> = emptyList()
}
