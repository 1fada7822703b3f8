package app.di.viewmodel

import org.koin.core.module.Module
import org.koin.dsl.module

// Koin module whose definitions are added by registerDefinitions.
public val viewModelModule: Module = module {
	// Definitions exist only after this call runs inside the module lambda.
	registerDefinitions(this)
}
