precision mediump float;

uniform vec3 u_LightPos;
uniform sampler2D u_Texture;
uniform float u_FullLight;

varying vec3 v_Position;
varying vec3 v_Normal;
varying vec2 v_TexCoordinate;

void main() {
    vec4 color = texture2D(u_Texture, v_TexCoordinate);
    vec3 toLight = u_LightPos - v_Position;
    float d = length(toLight);
    float diffuse = max(dot(normalize(v_Normal), normalize(toLight)), 0.0);
    diffuse = min(diffuse / (1.0 + 0.01 * d * d) + 0.35, 1.0);
    gl_FragColor = vec4(color.rgb * mix(diffuse, 1.0, u_FullLight), color.a);
}
