package com.obridex.idosdk

import org.json.JSONArray

/**
 * Identity Orchestration server expects for some kind of data given the orchestration flow.
 * The data may be basic, or complex.
 * The data might be an action type, for example,<br></br>
 * the server might expect for Cancel action or modify the complex collected user data.<br></br>
 *
 * @property type Identity Orchestration Client-Response Option Type
 * @property id The unique id of the client response option.
 * @property label The label may be used to represent this action type.
 * @property schema The basic schema describes the type of data defined in the option.
 */
data class TSIdoClientResponseOption(
    val type: TSIdoClientResponseOptionType,
    val id: String,
    val label: String,
    val schema: JSONArray?
)
