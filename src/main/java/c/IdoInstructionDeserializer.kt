/*
 * Gson deserializer that builds a TSIdoInstruction from a JSON object. It reads a type string and
 * a target ID, maps the type through TSIdoInstructionType.fromType, and rewraps the optional
 * payload as an org.json JSONObject.
 */
package c

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.obridex.idosdk.TSIdoInstruction
import com.obridex.idosdk.TSIdoInstructionType
import org.json.JSONObject
import runtime.strings.StringDecoder
import java.lang.reflect.Type

/**
 * Custom deserializer for [TSIdoInstruction] class
 */
class IdoInstructionDeserializer : JsonDeserializer<Any?> {

  /**
   * A null element yields null.
   */
  override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Any? {
    return json?.asJsonObject?.let {
      // A missing type or target field fails here, because asString is called on the null lookup.
      val typeStr = it[StringDecoder.decode("Y0zg")].asString
      val targetID = it[StringDecoder.decode("Y0zj")].asString
      val payload = it.getAsJsonObject(StringDecoder.decode("Y0zh"))

      val type = TSIdoInstructionType.fromType(typeStr)
      // The payload is converted by printing it and reparsing the text. An absent payload passes
      // null.
      val json = payload?.let { JSONObject(it.toString()) }
      return@let TSIdoInstruction(type, targetID, json)
    }
  }
}
