package app.di.viewmodel
