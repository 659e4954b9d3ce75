/*
 * Extends the libGDX AssetManager with load and unload groups for splash, pre-menu, story, menu
 * and game screens, plus font and skin. Textures and atlases are resolved through hdpi or xhdpi
 * folders chosen by screen size, and textures load with linear filtering. These methods only queue
 * work, and assets become usable once the base manager finishes loading them. The base manager
 * reference-counts paths shared between groups, such as general_bg.png and music.mp3, so repeated
 * loads and unloads must balance.
 */
package com.synobex.candypunch;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.assets.loaders.SkinLoader.SkinParameter;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader.FreeTypeFontLoaderParameter;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;

public class AssetManager extends com.badlogic.gdx.assets.AssetManager {
	
	public TextureParameter textureParam;
	
	public AssetManager() 
	{
		//Densities
				FileHandleResolver fileHandleResolver = new InternalFileHandleResolver();
				// ResolutionFileResolver chooses one of these by screen size and looks for the
				// file inside the matching folder, such as img/hdpi/splash.png.
				Resolution[] resolutions = {			
						new Resolution(480, 800, "hdpi"),
						new Resolution(600, 1024, "xhdpi")
				};
				ResolutionFileResolver fileResolver = new ResolutionFileResolver(fileHandleResolver, resolutions);
				// Only texture and atlas loads go through the density folders. Music, sounds,
				// fonts and the skin use plain internal paths.
				setLoader(Texture.class, new TextureLoader(fileResolver));
				setLoader(TextureAtlas.class, new TextureAtlasLoader(fileResolver));
				
				
				//Texture Parameter
				textureParam = new TextureParameter();
				// Every texture load below shares this one parameter object, so changing it
				// affects all of them.
				textureParam.magFilter = TextureFilter.Linear;
				textureParam.minFilter = TextureFilter.Linear;		
	}
	
	public void loadSplashAsset(){
		load("img/splash.png", Texture.class, textureParam);
	}
	
	public void unloadSplashAsset(){
		unload("img/splash.png");
	}	

	public void loadBeforeMenuAsset(){
		load("img/logo.png", Texture.class, textureParam);
		load("img/general_bg.png", Texture.class, textureParam);
	}
	
	public void unloadBeforeMenuAsset(){
		unload("img/logo.png");
		unload("img/general_bg.png");
	}	

	public void loadFont(){

	    //Font 
		FileHandleResolver resolver = new InternalFileHandleResolver();
		// The FreeType loaders are registered here, so loadFont must run before any .ttf load. The
		// BitmapFont loader is bound to the .ttf suffix.
		setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		
		FreeTypeFontLoaderParameter defaultFontParameter = new FreeTypeFontLoaderParameter();
		defaultFontParameter.fontFileName = "skin/vagron.ttf";
		// The font is 20 px with mipmaps, which the MipMapLinearLinear minification filter set
		// below relies on.
		defaultFontParameter.fontParameters.size = 20;
		defaultFontParameter.fontParameters.genMipMaps = true;
		defaultFontParameter.fontParameters.magFilter = TextureFilter.Linear;
		defaultFontParameter.fontParameters.minFilter = TextureFilter.MipMapLinearLinear;
		// The asset key "vagron.ttf" is only a name; the file actually read is fontFileName.
		load("vagron.ttf", BitmapFont.class, defaultFontParameter);		
	}

	public void loadSkin(){
		//Default Skin
		ObjectMap<String, Object> skinResources = new ObjectMap<String, Object>();
		// get throws if the font is not loaded yet, so font loading must finish before loadSkin is
		// called.
		skinResources.put("default-font", this.get("vagron.ttf", BitmapFont.class));		
		// The skin reads its regions from the UI atlas and receives the font as "default-font" for
		// its JSON to use.
		SkinParameter skinParams = new SkinLoader.SkinParameter("skin/uiskin.atlas", skinResources);
		load("skin/uiskin.json", Skin.class, skinParams);		
	}
	
	public void loadStoryAsset(){
		load("atlas/story.atlas", TextureAtlas.class);	
	}
	
	public void unloadStoryAsset(){
		unload("atlas/story.atlas");	
	}	
	
	public void loadMenuAsset(){
		load("img/general_bg.png", Texture.class, textureParam);
		load("img/menu_bg.png", Texture.class, textureParam);
		load("img/menu_help.png", Texture.class, textureParam);
				
		// unloadMenuAsset releases only the three textures, so these two atlases and the music
		// stay loaded.
		load("atlas/general.atlas", TextureAtlas.class);		
		load("atlas/sprite.atlas", TextureAtlas.class);		
						
		load("sound/music.mp3", Music.class);	
	}
	
	public void unloadMenuAsset(){
		unload("img/menu_bg.png");
		unload("img/menu_help.png");
		unload("img/general_bg.png");
	}	
	
	public void loadGameAsset(){
		load("img/game_bg.png", Texture.class, textureParam);
		load("img/game_bg_1.png", Texture.class, textureParam);
		load("img/game_help.png", Texture.class, textureParam);		
				
		load("atlas/game.atlas", TextureAtlas.class);		
		
		// Queuing music.mp3 again adds a reference instead of loading a second copy.
		load("sound/music.mp3", Music.class);
		load("sound/fever.mp3", Music.class);
		load("sound/coin.wav", Sound.class);
		load("sound/explode.wav", Sound.class);
		load("sound/freeze.wav", Sound.class);
		load("sound/item.wav", Sound.class);
		load("sound/wrong.wav", Sound.class);
		
		// This queues nine candy sounds, candy0 to candy8; the count must match the loops in
		// unloadGameAsset and getCandySound.
		for(int i = 0; i < 9; i++) load("sound/candy" + i + ".wav", Sound.class);		
	}
	
	public void unloadGameAsset(){
		unload("img/game_bg.png");
		unload("img/game_bg_1.png");
		unload("img/game_help.png");
		
		unload("atlas/game.atlas");		
				
		// music.mp3 is not unloaded here, so its menu reference remains.
		unload("sound/fever.mp3");
		unload("sound/coin.wav");
		unload("sound/explode.wav");
		unload("sound/freeze.wav");
		unload("sound/item.wav");
		unload("sound/wrong.wav");
		
		for(int i = 0; i < 9; i++) unload("sound/candy" + i + ".wav");			
	}
	
	public Sound[] getCandySound() {
		Sound[] ret = new Sound[9];
		// get throws unless every candy sound has finished loading, and slot i holds sound/candy
		// i.wav.
		for(int i = 0; i < ret.length; i++) ret[i] = get("sound/candy" + i + ".wav", Sound.class);
		return ret;
	}

}
